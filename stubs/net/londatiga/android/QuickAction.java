/*
 * Replacement for net.londatiga.android's QuickAction, written for this project: a popup menu
 * below an anchor view listing the items' titles; tapping one closes the popup and reports it.
 * The views are built in code, without resources.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class QuickAction {
	public static final int VERTICAL = LinearLayout.VERTICAL;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow popup;

	/**
	 * orientation is VERTICAL (LinearLayout's constant), the direction the items are laid out in.
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		if(popup != null){
			popup.dismiss();
		}
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics()));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(orientation);
		layout.setBackgroundColor(Color.WHITE);

		final PopupWindow window = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		for(int i = 0; i < items.size(); i++){
			final int pos = i;
			final ActionItem item = items.get(i);
			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setTextColor(Color.BLACK);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setPadding(padding, padding, padding, padding);
			title.setClickable(true);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if(listener != null){
						listener.onItemClick(QuickAction.this, pos, item.getActionId());
					}
				}
			});
			layout.addView(title);
		}
		// A background lets a touch outside the popup close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
		popup = window;
		window.showAsDropDown(anchor);
	}
}
