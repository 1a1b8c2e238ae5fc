/*
 * Task created with a priority; when run it hands control to BindStatsListener.reportBindStats,
 * and a_5 supplies a fixed description.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

class BindStatsTask extends XMPushService.e {

    final BindStatsListener handler;

    BindStatsTask(BindStatsListener handler, int priority) {
        super(priority);
        this.handler = handler;
    }

    @Override
    public void a() {
        handler.reportBindStats();
    }

    @Override
    public String a_5() {
        return "Handling bind stats";
    }
}
