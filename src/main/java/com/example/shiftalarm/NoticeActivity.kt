/*
 * Shows the changelog as a list of release notes. A background thread downloads CHANGELOG.md, and
 * a 200 response is parsed and given to a NoticeAdapter on the UI thread. On any exception the
 * bundled asset copy is parsed instead, and if that also fails a single error item is shown.
 * Parsing groups bullet lines under version headers.
 */
package com.example.shiftalarm

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.shiftalarm.databinding.ActivityNoticeBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class NoticeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNoticeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.btnCloseNotice.setOnClickListener {
            finish()
        }

        supportActionBar?.hide()

        binding.noticeRecyclerView.layoutManager = LinearLayoutManager(this)
        
        fetchChangelog()
    }

    private fun fetchChangelog() {
        // Android forbids network I/O on the main thread, so every view change is posted back with
        // runOnUiThread.
        Thread {
            try {
                // 캐시를 무력화하기 위해 현재 시간을 URL 파라미터로 추가
                val baseUrl = "https://git.example/dev/app/raw/branch/main/app/src/main/assets/CHANGELOG.md"
                // The query value changes every millisecond, so each request has a distinct URL
                // and no cache can return an old copy.
                val urlWithCacheBuster = "$baseUrl?t=${System.currentTimeMillis()}"
                
                val url = URL(urlWithCacheBuster)
                val connection = url.openConnection() as HttpURLConnection
                // A server that can't be reached falls back to the local file after about five
                // seconds to connect, or as long again while reading.
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "GET"
                connection.setUseCaches(false) // 캐시 사용 거부
                
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val content = reader.use { it.readText() }
                    
                    runOnUiThread {
                        val items = parseChangelog(content)
                        binding.noticeRecyclerView.adapter = NoticeAdapter(items)
                    }
                } else {
                    // Throwing sends non-200 responses down the same local fallback path as
                    // network errors.
                    throw Exception("Server returned ${connection.responseCode}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    loadLocalChangelog()
                }
            }
        }.start()
    }

    private fun loadLocalChangelog() {
        try {
            val content = assets.open("CHANGELOG.md").bufferedReader().use { it.readText() }
            val items = parseChangelog(content)
            binding.noticeRecyclerView.adapter = NoticeAdapter(items)
        } catch (e: Exception) {
            val noticeItems = listOf(
                NoticeItem("데이터 로드 실패", "", "변경사항을 불러올 수 없습니다.")
            )
            binding.noticeRecyclerView.adapter = NoticeAdapter(noticeItems)
        }
    }

    /**
     * Example: "## [1.2.2]" followed by "- **Alarm**: fixed snooze" yields one item titled "v1.2.2
     * 업데이트 정보" with the description "▸ Alarm: fixed snooze". Lines that are neither headers nor
     * bullets are ignored.
     */
    private fun parseChangelog(content: String): List<NoticeItem> {
        val items = mutableListOf<NoticeItem>()
        val lines = content.lines()
        
        var currentVersion = ""
        var currentDate = ""
        var currentDescription = StringBuilder()
        
        for (line in lines) {
            val trimmed = line.trim()
            // Without this skip, "---" would pass the bullet test below and become "• --".
            if (trimmed.isEmpty() || trimmed.matches(Regex("-{2,}"))) continue
            
            // Header: ## v1.2.2 or ## [1.2.2]
            if (trimmed.startsWith("## v") || trimmed.startsWith("## [")) {
                // A section is emitted only if it has a version and at least one bullet. Bullets
                // before the first header are dropped, because currentVersion is still empty.
                if (currentVersion.isNotEmpty() && currentDescription.isNotBlank()) {
                    items.add(NoticeItem("v$currentVersion 업데이트 정보", currentDate, currentDescription.toString().trim()))
                }
                
                // Extract version and date
                val match = Regex("v?([\\d.]+)").find(trimmed)
                // The first run of digits and dots in the header is taken, so the version must
                // come before any date on that line.
                currentVersion = match?.groupValues?.getOrNull(1) ?: ""
                
                val dateMatch = Regex("(\\d{4}-\\d{2}-\\d{2})").find(trimmed)
                currentDate = dateMatch?.groupValues?.getOrNull(1) ?: ""
                
                currentDescription = StringBuilder()
            } 
            // Extract content: - **Title**: Description or just - Description
            else if (trimmed.startsWith("- **") || trimmed.startsWith("* **")) {
                // The lazy group takes the first bold pair and the colon is optional, so "*
                // **Fix** crash" becomes "▸ Fix: crash".
                val cleanText = trimmed.replace(Regex("^[-*]\\s*\\*\\*(.+?)\\*\\*:?\\s*"), "▸ $1: ").replace("**", "")
                currentDescription.append(cleanText).append("\n")
            } else if (trimmed.startsWith("-") || trimmed.startsWith("*")) {
                val cleanText = trimmed.replace(Regex("^[-*]\\s*"), "• ")
                // A bare "-" becomes "• ", of length 2, and is dropped, while "- a" gives "• a"
                // and is kept.
                if (cleanText.length > 2) {
                    currentDescription.append(cleanText).append("\n")
                }
            }
        }
        
        // The last section has no later header to flush it.
        if (currentVersion.isNotEmpty() && currentDescription.isNotBlank()) {
            items.add(NoticeItem("v$currentVersion 업데이트 정보", currentDate, currentDescription.toString().trim()))
        }
        
        // Only the first seven sections in file order are kept.
        return items.take(7)
    }
}
