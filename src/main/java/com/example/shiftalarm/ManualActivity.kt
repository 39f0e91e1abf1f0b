/*
 * Shows the app's manual with a version header above it. The text is read from the bundled
 * MANUAL.md asset, and regular expressions turn a small subset of Markdown into HTML for a
 * TextView. Because the activity draws edge to edge, the root view is padded by the system bar
 * insets. The close button finishes the activity.
 */
package com.example.shiftalarm

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.example.shiftalarm.databinding.ActivityManualBinding
import kotlin.text.RegexOption

class ManualActivity : AppCompatActivity() {
    private lateinit var binding: ActivityManualBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityManualBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning the insets unconsumed lets child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setupManual()
        binding.btnCloseManual.setOnClickListener { finish() }
    }

    private fun setupManual() {
        // If the package lookup throws, a fixed version string is shown instead.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) { "1.1.3" }

        // Order matters in the conversion below. "^# " needs a space after one hash, so it never
        // matches "##" or "###". The "- Title: text" rule must run before the plain list rule, or
        // the bold title would be lost. Newlines become <br> only at the end, because the
        // MULTILINE anchors depend on them. Leftover "**" is stripped rather than rendered bold.
        try {
            binding.manualVersionText.text = "교대링(ShiftRing) v$versionName"

            // 매뉴얼 파일 읽기 (assets/MANUAL.md)
            val manualContent = assets.open("MANUAL.md").bufferedReader().use { it.readText() }
            
            // 마크다운 기초 스타일링 (HTML 변환)
            var formatted = manualContent
                .replace(Regex("^# (.*)", RegexOption.MULTILINE), "<big><b>$1</b></big><br>") // 제목 1
                .replace(Regex("^## (.*)", RegexOption.MULTILINE), "<br><br><font color='#007AFF'><big><b>$1</b></big></font><br>") // 제목 2
                .replace(Regex("^### (.*)", RegexOption.MULTILINE), "<br><b>$1</b><br>") // 제목 3
                .replace(Regex("^- (.*?): (.*)", RegexOption.MULTILINE), "• <b>$1</b>: $2") // 강조 리스트
                .replace(Regex("^- (.*)", RegexOption.MULTILINE), "• $1") // 일반 리스트
                .replace(Regex("^---", RegexOption.MULTILINE), "<br><font color='#CCCCCC'>────────────────────</font><br>") // 구분선
                .replace("**", "") // 남은 굵은 글씨 제거
                .replace("\n", "<br>") // 줄바꿈 처리

            binding.manualContent.text = android.text.Html.fromHtml(formatted, android.text.Html.FROM_HTML_MODE_LEGACY)

        } catch (e: Exception) {
            // A missing asset or any failure while reading or converting leaves only this message.
            binding.manualContent.text = "설명서를 불러오지 못했습니다."
        }
    }
}
