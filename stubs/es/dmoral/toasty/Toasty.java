// Replacement for the Toasty library (es.dmoral.toasty.Toasty): real Toasts with a coloured,
// rounded background, an icon and white text.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    public static Toast warning(Context context, int message) {
        // The icons are the platform's android.R.drawable ones, whereas Toasty draws its own.
        return custom(context, context.getString(message), android.R.drawable.ic_dialog_alert,
                WARNING_COLOR, Toast.LENGTH_SHORT, true, true);
    }

    public static Toast error(Context context, int message) {
        return custom(context, context.getString(message), android.R.drawable.ic_delete,
                ERROR_COLOR, Toast.LENGTH_SHORT, true, true);
    }

    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // A rounded GradientDrawable stands in for the nine-patch frame that Toasty tints.
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : NORMAL_COLOR);
        layout.setBackground(background);

        if (withIcon) {
            Drawable icon = context.getDrawable(iconRes);
            icon.mutate().setTint(Color.WHITE);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = padding / 2;
            layout.addView(iconView, params);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
