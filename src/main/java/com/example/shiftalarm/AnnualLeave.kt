package com.example.shiftalarm

import androidx.room.Entity
import androidx.room.PrimaryKey

// 연차: id 1 한 행만 사용
@Entity(tableName = "annual_leave")
data class AnnualLeave(
    @PrimaryKey val id: Int = 1,
    val totalDays: Float,
    val remainingDays: Float,
    val lastUpdated: Long = System.currentTimeMillis()
)
