/*
 * Declares an empty class with no fields or methods.
 */
package com.weibo.org.tencent;

public class TencentUtils {
}
