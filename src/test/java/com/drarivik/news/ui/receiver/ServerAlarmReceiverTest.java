package com.drarivik.news.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drarivik.news.ui.service.ImplementReportIntentService;
import com.drarivik.news.ui.service.ReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ServerAlarmReceiverTest {

    @Test
    public void receiverRestartsServiceWhichRearmsItsAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // those the application started
        new ServerAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(ReportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        new ServerAlarmReceiver().onReceive(app, new Intent("com.drarivik.news.action.REPORT_HOT"));
        assertEquals(ImplementReportIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(ReportService.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(600000L, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("lbps.action.KEEP_PUSHALIVE", fired.getAction());
        assertEquals(ReportService.class.getName(), fired.getComponent().getClassName());
    }
}
