package com.obtevo.features.promotion;

/**
 * 在后台线程里改系统日历: op 为 0 时添加抢购提醒日程, 为 1 时删除 eventId 对应的日程。
 * 开始/结束时间为秒(文本), 与服务器的 start_time/end_time 一致。
 */
public class MyThread implements Runnable {
    /** 与 PromotionActivity 查找日程时使用的标题一致 */
    public static final String EVENT_TITLE = "购食汇整点抢购提醒";
    private int op;
    private String startTime;
    private String endTime;
    private String eventId;
    private CalendarEvent calendarEvent;

    public MyThread(int op) {
        this.op = op;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void run() {
        if (calendarEvent == null) return;
        try {
            if (op == 0) {
                long start = Long.parseLong(startTime) * 1000;
                long end = Long.parseLong(endTime) * 1000;
                calendarEvent.addEvent(EVENT_TITLE, start, end);
            } else if (op == 1 && eventId != null) {
                calendarEvent.deleteEvent(eventId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
