/*
 * Callback the classroom screen exposes so other code can make it leave the class.
 */
package com.widget.Interface;

/**
 * 教室主页面对外提供的退出操作
 */
public interface MainActivityInvoke {

	void exit();
}
