// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.StatusBarNotificationConfig (chat; not served).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
