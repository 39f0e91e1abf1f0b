/*
 * Hosts the settings screen as four swipeable tabs, pairing a ViewPager2 driven by
 * SettingsPagerAdapter with a TabLayout. onCreate builds the pager first and attaches the
 * mediator, then jumps to the tab named in the TARGET_TAB extra, which NotificationHelper sets to
 * 1. A configuration change finishes the activity and restarts it with the same intent, so the
 * requested tab is applied again.
 */
package com.example.shiftalarm

import android.content.res.Configuration
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.example.shiftalarm.databinding.ActivitySettingsBinding
import com.google.android.material.tabs.TabLayoutMediator

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsBinding

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Restarts with the original intent instead of letting the system recreate the activity.
        // Because of this, TARGET_TAB is read again and the current tab is reset to it.
        finish()
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With edge-to-edge enabled, content would draw under the system bars. Padding the root by
        // their insets keeps it clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val adapter = SettingsPagerAdapter(this)
        binding.viewPager.adapter = adapter

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when(position) {
                0 -> getString(R.string.tab_basic)
                1 -> getString(R.string.tab_alarm)
                2 -> getString(R.string.tab_additional)
                3 -> getString(R.string.tab_lab)
                else -> "설정"
            }
        }.attach()

        // 특정 탭으로 이동 지원
        val targetTab = intent.getIntExtra("TARGET_TAB", 0)
        // An out-of-range value is clamped by ViewPager2, and false skips the scroll animation. A
        // missing extra selects the first tab.
        binding.viewPager.setCurrentItem(targetTab, false)

        // btnSave는 '닫기' 버튼으로 동작
        binding.btnSave.text = "닫기"
        binding.btnSave.setOnClickListener {
            finish()
        }
    }
}
