package com.iflytek.ui;

/**
 * 带标题的碎片页面：碎片由extra "fragment_class_name"给出，标题由碎片设置（setTitle）
 */
public class BaseTitleFragmentActivity extends BaseFragmentActivity {
}
