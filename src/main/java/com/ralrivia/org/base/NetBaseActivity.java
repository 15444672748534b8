package com.ralrivia.org.base;

/**
 * Base of the screens that check the network themselves before they load (WelcomeActivity).
 */
public class NetBaseActivity extends BaseActivity {

}
