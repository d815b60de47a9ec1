/*
 * Declares the JPush common service subclass, adding no behavior of its own.
 */
package com.lorrato.android.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{
}
