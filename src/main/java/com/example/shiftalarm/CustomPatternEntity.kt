package com.example.shiftalarm

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * カスタムパターンのエンティティ
 */
@Entity(tableName = "custom_pattern")
data class CustomPatternEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val patternName: String,
    val baseDate: String,
    val cycleSequence: String,
    val createdAt: Long = System.currentTimeMillis()
)
