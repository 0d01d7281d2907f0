/*
 * Lets the user pick a start date and an end date on a calendar and returns them to the caller.
 * The calendar's three listeners fill the date strings and the selection flag. A tap on confirm
 * checks them and sends all four strings back as the result, while a tap on cancel closes with no
 * result data.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draririx.k9app.R;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.utils.datautils.CalendarView;
import com.draririx.k9app.utils.datautils.DateUtils;

import java.util.Date;

public class SelectTimeActivity extends EspBaseActivity {

    TextView tvTitleLeft;
    TextView tvTitleRight;
    FrameLayout layoutLine;
    TextView tvStartime;
    TextView tvEndtime;
    CalendarView calendarview;

    /**
     * Each date is kept twice: "ago" is the start and "news" the end. The plain names use View_YMD
     * with slashes, and the Re names use TFORMATE_YMD with dashes.
     */
    private String agoDate;
    private String agoReDate;
    private String newsDate;
    private String newsReDate;
    private String TFORMATE_YMD = "yyyy-MM-dd";
    private String View_YMD = "yyyy/MM/dd";
    /**
     * Set from the calendar's selection status; confirm needs it to be true as well as both dates.
     */
    private boolean isSelecgOk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdate);
        initView();
    }

    private void initView() {
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
       // Both title views reach onClick through method references.
       tvTitleLeft.setOnClickListener(this::onClick);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight.setOnClickListener(this::onClick);
        layoutLine = (FrameLayout) findViewById(R.id.layout_line);
        tvStartime = (TextView) findViewById(R.id.tv_startime);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        calendarview = (CalendarView) findViewById(R.id.calendarview);

        tvTitleLeft.setText(getString(R.string.cancel));
        tvTitleRight.setText(getString(R.string.confirm));


        calendarview.setETimeSelListener(new CalendarView.CalendatEtimSelListener() {
            @Override
            public void onETimeSelect(Date date) {
                if (date != null) {
                    // A selected date fills both strings and shows the dash form. A null date
                    // clears both strings, so confirm will refuse.
                    newsDate = DateUtils.formatData(date, View_YMD);
                    newsReDate = DateUtils.formatData(date, TFORMATE_YMD);
                    tvEndtime.setText(newsReDate);
                } else {
                    newsReDate = null;
                    newsDate = null;
                }
            }
        });

        calendarview.setSTimeSelListener(new CalendarView.CalendarSTimeSelListener() {
            @Override
            public void onSTimeSelect(Date date) {
                if (date != null) {
                    agoDate = DateUtils.formatData(date, View_YMD);
                    agoReDate = DateUtils.formatData(date, TFORMATE_YMD);
                    tvStartime.setText(agoReDate);
                } else {
                    agoReDate = null;
                    agoDate = null;
                }
            }
        });

        calendarview.setCalendaSelListener(new CalendarView.CalendaSelListener() {
            @Override
            public void selectStatus(boolean isSlec) {
                isSelecgOk = isSlec;
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left://取消
                finish();
                break;
            case R.id.tv_title_right://确认
                // Checks run in order: start date first, then end date together with the selection
                // flag, so a missing start is reported even when the end is missing too.
                if (TextUtils.isEmpty(agoReDate)) {
                    showToast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(newsReDate) || !isSelecgOk) {
                    showToast("请选择结束时间");
                    return;
                }

                Intent data = new Intent();
                data.putExtra("agoDate", agoDate);
                data.putExtra("newsDate", newsDate);
                data.putExtra("agoReDate", agoReDate);
                data.putExtra("newsReDate", newsReDate);
                // IncomePayActivity.incomeReCode is passed as the result code, not a request code;
                // the caller reads the four extras by these keys.
                setResult(IncomePayActivity.incomeReCode, data);
                finish();

                break;
        }
    }
}
