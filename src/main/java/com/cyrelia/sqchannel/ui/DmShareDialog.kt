/*
 * Shows a share sheet at the bottom of the screen that lays the caller's items out in horizontal
 * pages of four, with a row of dots below marking the visible page. A RecyclerView holds one view
 * per page, a PagerSnapHelper snaps scrolling to whole pages, and an idle-scroll listener updates
 * currentPage and redraws the dots. Picking an item or pressing the cancel text sets
 * suppressCancelCallback before dismissing, so onDismiss reports TAP_OUTSIDE only for other
 * dismissals. The page count and the adapter read items directly and nothing notifies the adapter,
 * so items should be set before the view is built.
 */
package com.cyrelia.sqchannel.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.sq.channel.sq.R
import com.cyrelia.common.ui.dialog.BaseDialogFragment
import com.cyrelia.common.util.StatusBarUtil
import kotlin.math.min
import kotlin.math.roundToInt

class DmShareDialog : BaseDialogFragment() {
    /**
     * One entry in the sheet: only iconRes and displayName are drawn, and the whole Item is handed
     * back through onItemClick.
     */
    data class Item(
        val dmCode: String?,
        val displayName: String,
        @DrawableRes val iconRes: Int,
        val platform: String? = null,
        val isMore: Boolean = false,
    )

    enum class CancelType {
        TAP_OUTSIDE,
        CLOSE_BUTTON,
    }

    private var onCancelClick: ((CancelType) -> Unit)? = null
    /**
     * Set just before a dismissal caused by an item or the cancel text, so onDismiss does not also
     * report TAP_OUTSIDE. Nothing resets it.
     */
    private var suppressCancelCallback: Boolean = false

    var items: List<Item> = emptyList()
    var onItemClick: ((Item) -> Unit)? = null
    /**
     * Index of the page the snap helper last settled on. It starts at 0 and picks which dot is
     * drawn larger and darker.
     */
    private var currentPage: Int = 0
    private val pagerSnapHelper = PagerSnapHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.sy37_dialog_dm_share,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root dismisses without setting suppressCancelCallback, so onDismiss reports
        // TAP_OUTSIDE. The panel's empty listener stops taps inside the panel from reaching the
        // root.
        view.findViewById<View>(R.id.dm_share_root).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.dm_share_panel).setOnClickListener { /* consume */ }
        view.findViewById<TextView>(R.id.dm_share_cancel).setOnClickListener {
            // Set before dismissing so that onDismiss skips its TAP_OUTSIDE call and CLOSE_BUTTON
            // is the one cancel reported.
            suppressCancelCallback = true
            dismissAllowingStateLoss()
            onCancelClick?.invoke(CancelType.CLOSE_BUTTON)
        }

        val list = view.findViewById<RecyclerView>(R.id.dm_share_items)
        val dots = view.findViewById<LinearLayout>(R.id.dm_share_dots)
        setupPager(list, dots)
    }

    private fun setupPager(list: RecyclerView, dots: LinearLayout) {
        val lm = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.layoutManager = lm
        list.adapter = PageAdapter()
        pagerSnapHelper.attachToRecyclerView(list)

        fun updateDots(totalPages: Int) {
            renderDots(dots, totalPages, currentPage)
        }
        updateDots(pageCount())

        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only when scrolling is idle means the dots change once per settled swipe,
                // not during the drag or fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val snap = pagerSnapHelper.findSnapView(lm) ?: return
                // Each adapter position is a whole page, so the snapped view's position is the
                // page index.
                val page = lm.getPosition(snap)
                if (page != currentPage) {
                    currentPage = page
                    updateDots(pageCount())
                }
            }
        })
    }

    /**
     * Ceiling division: 9 items give (9+3)/4 = 3 pages and 8 give 2. An empty list gives 0, so the
     * adapter shows no pages.
     */
    private fun pageCount(): Int = (items.size + PAGE_SIZE - 1) / PAGE_SIZE

    private fun renderDots(container: LinearLayout, totalPages: Int, currentPage: Int) {
        // With zero or one page the dot row is hidden and cleared. Otherwise it is rebuilt from
        // scratch on every call.
        container.visibility = if (totalPages <= 1) View.GONE else View.VISIBLE
        if (totalPages <= 1) {
            container.removeAllViews()
            return
        }

        container.removeAllViews()
        for (i in 0 until totalPages) {
            val dot = View(container.context)
            // The current page's dot is 8dp and darker grey, the rest are 6dp and lighter, and
            // each has 4dp on both sides.
            val sizeDp = if (i == currentPage) 8 else 6
            val lp = LinearLayout.LayoutParams(dp(sizeDp), dp(sizeDp))
            lp.marginStart = dp(4)
            lp.marginEnd = dp(4)
            dot.layoutParams = lp
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(if (i == currentPage) "#FF8A8A8A" else "#FFD0D0D0"))
            }
            container.addView(dot)
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val page = layoutInflater.inflate(R.layout.sy37_dm_share_page, parent, false) as LinearLayout
            return PageViewHolder(page)
        }

        override fun getItemCount(): Int = pageCount()

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            val container = holder.container
            // Holders are reused across pages, so the old rows are removed before this page's
            // slice is inflated.
            container.removeAllViews()

            // With 9 items, page 2 covers start 8 to end min(12, 9) = 9, so the last page may hold
            // fewer than four rows.
            val start = position * PAGE_SIZE
            val end = min(start + PAGE_SIZE, items.size)
            val slice = items.subList(start, end)
            for (item in slice) {
                val row = layoutInflater.inflate(R.layout.sy37_dm_share_item, container, false)
                row.findViewById<ImageView>(R.id.dm_share_icon).setImageResource(item.iconRes)
                row.findViewById<TextView>(R.id.dm_share_name).text = item.displayName
                row.setOnClickListener {
                    // Same order as the cancel text: suppress the dismissal callback, dismiss,
                    // then hand the tapped Item to onItemClick.
                    suppressCancelCallback = true
                    dismissAllowingStateLoss()
                    onItemClick?.invoke(item)
                }
                container.addView(row)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is made transparent and full-screen so the root view can catch taps around
        // the panel, which sits at the bottom.
        dialog?.window?.let { window ->
            StatusBarUtil.hideSystemUI(window)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Runs after the window is sized, each time the dialog starts.
        updatePanelWidth()
    }

    private fun updatePanelWidth() {
        val panel = view?.findViewById<View>(R.id.dm_share_panel) ?: return
        val lp = panel.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Portrait fills the width. Landscape takes 72% of the screen, capped at 560dp: 2400px at
        // density 3 gives min(1728, 1680) = 1680px.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        lp.width = if (!isLandscape) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val screenWidth = resources.displayMetrics.widthPixels
            val target = (screenWidth * 0.72f).roundToInt()
            min(target, dp(560))
        }
        lp.marginStart = 0
        lp.marginEnd = 0
        (lp as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        panel.layoutParams = lp
    }

    /**
     * Converts dp to pixels, rounded: at density 2.75, dp(6) = 16.5, which rounds to 17.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).roundToInt()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal not flagged by the cancel text or an item, such as a tap on the root,
        // reports TAP_OUTSIDE.
        if (!suppressCancelCallback) {
            onCancelClick?.invoke(CancelType.TAP_OUTSIDE)
        }
    }

    fun getOnCancelClick(): ((CancelType) -> Unit)? = onCancelClick

    fun setOnCancelClick(callback: ((CancelType) -> Unit)?) {
        onCancelClick = callback
    }

    private class PageViewHolder(val container: LinearLayout) : RecyclerView.ViewHolder(container)

    companion object {
        /**
         * Items per page, used both by the page count and by the adapter's slicing.
         */
        private const val PAGE_SIZE = 4
        @JvmStatic fun newInstance(): DmShareDialog = DmShareDialog()
    }
}
