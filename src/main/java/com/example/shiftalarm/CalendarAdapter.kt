/*
 * Binds a list of DayShift entries to day cells in a RecyclerView grid. Each cell gets a day
 * number coloured by weekday or holiday, an optional tide line, a shift badge or a holiday or
 * lunar label, and memo text. onBindViewHolder first resets the reused views, then takes one badge
 * path: a holiday name, a compact badge when a memo exists, or a full-size badge. The badge is a
 * solid fill for today and an outline on other days. Taps on cells that have both a date and a
 * shift go to the OnDayClickListener.
 */
package com.example.shiftalarm

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * days and showHolidays are mutable and are read again on every bind, so new values only show for
 * cells that get bound again.
 */
class CalendarAdapter(
    var days: List<DayShift>,
    private val listener: OnDayClickListener,
    var showHolidays: Boolean = true
) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {

    /**
     * Cell height in pixels, applied on bind; 0 leaves the height from the item layout untouched.
     */
    var rowHeight: Int = 0

    interface OnDayClickListener {
        /**
         * Receives the tapped date and that day's shift string exactly as it is stored in
         * DayShift.
         */
        fun onDayClick(date: LocalDate, currentShift: String)
    }

    /**
     * Looks up the child views once per inflated cell, so rebinding a reused holder does no
     * findViewById calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.dayRoot)
        val dayNumber: TextView = view.findViewById(R.id.dayNumber)
        val tvShiftSmall: TextView = view.findViewById(R.id.tvShiftSmall)
        val shiftChar: TextView = view.findViewById(R.id.shiftChar)
        val holidayNameSmall: TextView = view.findViewById(R.id.holidayNameSmall)
        val tvTide: TextView = view.findViewById(R.id.tvTide)
        val memoContent: TextView = view.findViewById(R.id.memoContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day, parent, false)
        return ViewHolder(view)
    }

    /**
     * Truncates toward zero: 1.5dp at density 2.0 gives 3px, but 1.2dp at density 1.5 gives 1.8,
     * which becomes 1px.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set before the null-date check, so empty cells still take the same row height.
        if (rowHeight > 0) {
            holder.itemView.layoutParams.height = rowHeight
        }

        val item = days[position]
        val context = holder.itemView.context
        
        // INVISIBLE rather than GONE keeps the empty entry's space in the grid, and the early
        // return skips all further binding for it.
        if (item.date == null) {
            holder.itemView.visibility = View.INVISIBLE
            return
        }
        holder.itemView.visibility = View.VISIBLE

        holder.dayNumber.text = item.date.dayOfMonth.toString()
        
        val isSunday = item.date.dayOfWeek == DayOfWeek.SUNDAY
        val isSaturday = item.date.dayOfWeek == DayOfWeek.SATURDAY
        val holidayName = HolidayManager.getHolidayName(item.date)
        // Today is the calendar date in ShiftCalculator.SEOUL_ZONE, not in the device zone.
        val isToday = item.date == LocalDate.now(ShiftCalculator.SEOUL_ZONE)
        // A memo counts only when the flag is set and the content is non-empty, so a flagged blank
        // memo draws the full-size badge.
        val hasMemo = item.hasMemo && !item.memoContent.isNullOrEmpty()

        // 1. Weekend/Holiday Text Color
        if (holidayName != null || isSunday) {
            // Holiday or Sunday is checked first, so a Saturday holiday is drawn in the red
            // colour, not the blue one.
            holder.dayNumber.setTextColor(Color.parseColor("#FF5252"))
        } else if (isSaturday) {
            holder.dayNumber.setTextColor(Color.parseColor("#448AFF"))
        } else {
            holder.dayNumber.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        }

        // 2. Tide Display
        val prefs = context.getSharedPreferences("ShiftAlarmPrefs", Context.MODE_PRIVATE)
        val showTide = prefs.getBoolean("show_tide", false)
        // Falls back to "군산" both when the key is missing and when the stored value is null.
        val selectedLocation = prefs.getString("selected_tide_location", "군산") ?: "군산"
        
        if (showTide) {
            val tideStr = HolidayManager.getTide(item.date, selectedLocation)
            // An empty tide string hides the line rather than showing a blank row.
            if (tideStr.isNotEmpty()) {
                holder.tvTide.visibility = View.VISIBLE
                holder.tvTide.text = tideStr
            } else {
                holder.tvTide.visibility = View.GONE
            }
        } else {
            holder.tvTide.visibility = View.GONE
        }

        // 3. Reset recycled views
        holder.shiftChar.background = null
        // Holders are reused, so the previous day's text, background, size and small labels are
        // cleared before any branch may leave them untouched.
        holder.shiftChar.text = ""
        holder.tvShiftSmall.visibility = View.GONE
        holder.holidayNameSmall.visibility = View.GONE
        holder.shiftChar.textSize = 18f

        // 4. Handle Shift Character (UI V4 Solid/Outline)
        if (showHolidays && holidayName != null) {
            // With holidays shown, the holiday name takes the shiftChar slot and no shift badge is
            // drawn for that day.
            holder.shiftChar.text = holidayName
            holder.shiftChar.setTextColor(Color.parseColor("#FF5252"))
            holder.shiftChar.textSize = 13f
            holder.shiftChar.background = null
            holder.shiftChar.visibility = View.VISIBLE
        } else if (item.shift != null && item.shift != "비번") {
            // Known shifts map to fixed short labels, and any other shift is cut to its first two
            // characters, so "ABC" becomes "AB".
            val shortText = when(item.shift) {
                "휴무", "휴가" -> "휴"
                "주간" -> "주"
                "야간" -> "야"
                "석간" -> "석"
                "반월" -> "월"
                "주간 맞교대" -> "주맞"
                "야간 맞교대" -> "야맞"
                "연차" -> "연"
                "월차" -> "월"
                "교육" -> "교"
                "반년" -> "년"
                else -> if (item.shift.length > 2) item.shift.take(2) else item.shift
            }
            
            // Shifts not listed here, including unknown ones, use text_secondary as their badge
            // colour.
            val shiftTintRes = when(item.shift) {
                "주간" -> R.color.shift_lemon
                "석간" -> R.color.shift_seok
                "야간" -> R.color.shift_ya
                "휴가", "휴무", "연차", "반월", "월차", "반년" -> R.color.shift_red
                "주간 맞교대" -> R.color.shift_jumat
                "야간 맞교대" -> R.color.shift_yamat
                "교육" -> R.color.primary
                else -> R.color.text_secondary
            }
            val shiftColor = ContextCompat.getColor(context, shiftTintRes)

            if (hasMemo) {
                // Compact style for shift + memo
                holder.shiftChar.visibility = View.GONE
                holder.tvShiftSmall.visibility = View.VISIBLE
                holder.tvShiftSmall.text = shortText
                // Two-character labels such as "주맞" get 7.5sp and one-character labels such as "주"
                // get 9.5sp, so both fit the compact badge.
                holder.tvShiftSmall.textSize = if (shortText.length > 1) 7.5f else 9.5f
                holder.tvShiftSmall.setTypeface(null, Typeface.BOLD)
                
                // Half-day shifts always use the half-red drawable with black text, whether or not
                // the day is today.
                if (item.shift == "반월" || item.shift == "반년") {
                    holder.tvShiftSmall.text = if (item.shift == "반월") "월" else "년"
                    holder.tvShiftSmall.setTextColor(ContextCompat.getColor(context, R.color.black))
                    holder.tvShiftSmall.background = ContextCompat.getDrawable(context, R.drawable.bg_shift_half_red)
                } else if (isToday) {
                    // newDrawable plus mutate gives this cell its own drawable state, so setColor
                    // does not recolour other cells built from the same resource.
                    val solidDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shift_solid_v4)?.constantState?.newDrawable()?.mutate() as? GradientDrawable
                    solidDrawable?.setColor(shiftColor)
                    holder.tvShiftSmall.background = solidDrawable
                    // "주간" and "석간" get black text on the solid fill; every other shift gets white
                    // text.
                    val textColor = if (item.shift == "주간" || item.shift == "석간") ContextCompat.getColor(context, R.color.black) else Color.WHITE
                    holder.tvShiftSmall.setTextColor(textColor)
                } else {
                    val strokeDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shift_stroke_v4)?.constantState?.newDrawable()?.mutate() as? GradientDrawable
                    // Other days get a 1.2dp outline in the shift colour with a transparent fill,
                    // and the text takes the shift colour.
                    strokeDrawable?.setStroke(dpToPx(context, 1.2f), shiftColor)
                    strokeDrawable?.setColor(Color.TRANSPARENT)
                    holder.tvShiftSmall.background = strokeDrawable
                    holder.tvShiftSmall.setTextColor(shiftColor)
                }
            } else {
                // Standard Style (1x1 grid) for Shift ONLY
                holder.shiftChar.visibility = View.VISIBLE
                holder.tvShiftSmall.visibility = View.GONE
                if (item.shift == "반월" || item.shift == "반년") {
                    holder.shiftChar.text = if (item.shift == "반월") "월" else "년"
                    holder.shiftChar.setTextColor(ContextCompat.getColor(context, R.color.black))
                    holder.shiftChar.textSize = 18f
                    holder.shiftChar.background = ContextCompat.getDrawable(context, R.drawable.bg_shift_half_red)
                } else {
                    holder.shiftChar.text = shortText
                    // The full-size badge uses 20sp, larger than the 18sp reset value and the 18sp
                    // half-day case.
                    holder.shiftChar.textSize = 20f // Bigger for standard
                    holder.shiftChar.setTypeface(null, Typeface.BOLD)
                    if (isToday) {
                        val solidDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shift_solid_v4)?.mutate() as? GradientDrawable
                        solidDrawable?.setColor(shiftColor)
                        holder.shiftChar.background = solidDrawable
                        // Clearing the tint keeps a background tint from recolouring the drawable
                        // that was just coloured.
                        holder.shiftChar.backgroundTintList = null
                        val txtColor = if (item.shift == "주간" || item.shift == "석간") ContextCompat.getColor(context, R.color.black) else Color.WHITE
                        holder.shiftChar.setTextColor(txtColor)
                    } else {
                        val strokeDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shift_stroke_v4)?.mutate() as? GradientDrawable
                        strokeDrawable?.setStroke(dpToPx(context, 1.5f), shiftColor)
                        strokeDrawable?.setColor(Color.TRANSPARENT)
                        holder.shiftChar.background = strokeDrawable
                        holder.shiftChar.backgroundTintList = null
                        holder.shiftChar.setTextColor(shiftColor)
                    }
                }
            }
        }

        // With holidays hidden, the holiday name moves to the small label and the shift badge
        // stays in shiftChar.
        if (!showHolidays && holidayName != null) {
            holder.holidayNameSmall.visibility = View.VISIBLE
            holder.holidayNameSmall.text = holidayName
        } else {
            holder.holidayNameSmall.visibility = View.GONE
        }
        
        if (showHolidays && holidayName == null) {
            // When holidays are shown and the date has none, the lunar date string is written into
            // shiftChar at 13sp with no background.
            val lunarText = HolidayManager.getLunarDateString(item.date)
            holder.shiftChar.text = lunarText
            holder.shiftChar.textSize = 13f
            holder.shiftChar.setTextColor(ContextCompat.getColor(context, R.color.text_tertiary))
            holder.shiftChar.background = null
            holder.shiftChar.visibility = View.VISIBLE
        }

        if (hasMemo) {
            holder.memoContent.visibility = View.VISIBLE
            holder.memoContent.text = item.memoContent
        } else {
            holder.memoContent.visibility = View.GONE
        }
        
        // 5. Today Highlight
        if (isToday) {
            // The whole cell background also marks today, in addition to the solid badge fill.
            holder.root.setBackgroundResource(R.drawable.bg_grid_cell_today_v4)
        } else {
            holder.root.setBackgroundResource(R.drawable.bg_grid_cell_v4)
        }


        holder.itemView.setOnClickListener {
            // The listener sees this bind's item, and days without a shift produce no callback.
            if (item.date != null && item.shift != null) {
                listener.onDayClick(item.date, item.shift)
            }
        }
    }

    /**
     * Counts every entry, including entries with no date that bind as invisible cells.
     */
    override fun getItemCount() = days.size
}
