// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.YSFOptions (chat; not served).
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
