/*
 * Supplies the four settings pages for SettingsActivity's ViewPager2, creating a new fragment for
 * each position when it is needed.
 */
package com.example.shiftalarm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SettingsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Must stay in step with the four tab titles set in SettingsActivity.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FragmentSettingsBasic()
            1 -> FragmentSettingsAlarm()
            2 -> FragmentSettingsAdditional()
            3 -> FragmentSettingsLab()
            else -> FragmentSettingsBasic()
        }
    }
}
