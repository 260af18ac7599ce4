package com.quariria.library.recycler;

/**
 * @Title: IClickHandler
 * @feature: layout中的view和model关联，或者事件分发，请继承这个接口。
 */
public interface IClickHandler {
}
