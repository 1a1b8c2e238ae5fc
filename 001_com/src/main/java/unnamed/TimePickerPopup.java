package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

/**
 * Popup with a 24-hour time picker; "确定" hands the time and the caller's flag to the listener.
 */
public class TimePickerPopup extends PopupWindow implements View.OnClickListener {

    private final TimePicker timePicker;
    private OnTimeSetListener listener;
    private String flag;

    public TimePickerPopup(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        layout.addView(timePicker);
        layout.addView(okButton);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setTime(int hour, int minute) {
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), flag);
        }
    }

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute, String flag);
    }
}
