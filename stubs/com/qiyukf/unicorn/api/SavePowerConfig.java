// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.SavePowerConfig (chat; not served).
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
