package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appgo.lib.ads.dialog.listener.OnExitListener;
import com.appgo.lib.ads.dialog.listener.OnMoreListener;
import com.appgo.lib.ads.dialog.listener.OnNoListener;

/**
 * Asks before leaving the game. Exit calls the exit listener, More games the more listener, and
 * Cancel or the back key cancel the dialog and call the cancel listener. Type "0" leaves out More
 * games; any other type offers it.
 */
public final class ExitDialog extends Dialog {

	public ExitDialog(Context context, String type, final OnExitListener exitListener,
			final OnMoreListener moreListener, final OnNoListener noListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(context);
		text.setText("Do you want to exit the game?");
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 0, 0, pad);
		layout.addView(text);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(buttons);
		addButton(buttons, "Exit", new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				exitListener.onExitEvent();
			}
		});
		// The exit dialog stays open under the app wall, so the player comes back to it.
		if (!"0".equals(type))
			addButton(buttons, "More games", new View.OnClickListener() {
				public void onClick(View v) {
					moreListener.onMoreClick();
				}
			});
		addButton(buttons, "Cancel", new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});

		// Cancel, the back key and a touch outside all end here.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				noListener.onCancelEvent();
			}
		});
		setContentView(layout);
	}

	private static void addButton(LinearLayout row, String label, View.OnClickListener listener) {
		Button button = new Button(row.getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
