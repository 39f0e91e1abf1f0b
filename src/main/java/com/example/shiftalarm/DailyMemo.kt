package com.example.shiftalarm

import androidx.room.Entity
import androidx.room.PrimaryKey

// 日単位のメモ
@Entity(tableName = "daily_memos")
data class DailyMemo(
    @PrimaryKey val date: String,
    val content: String
)
