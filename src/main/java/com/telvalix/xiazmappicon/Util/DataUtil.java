package com.telvalix.xiazmappicon.Util;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

public class DataUtil {
    public static AppBean mAppBeanNow;
}
