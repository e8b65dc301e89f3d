package com.privoza.login.ui

/**
 * 登录模块页面容器里的一页, 容器(PageController)在显示前设给它
 */
interface ChildPage {

    var pageController: PageController?

    /**
     * 返回键: 页面已处理返回 true, 否则由容器回到上一页或关闭
     */
    fun onBackPressed(): Boolean
}
