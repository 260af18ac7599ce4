/*
 * Connection states drawn by the widget.
 */
package com.quariria.vck.alive.widget;

/**
 * Widget 状态
 */
public enum WidgetConnectState {
  /**
   * Makes onReceive skip any redraw.
   */
  UNKNOWN,
  UN_CONNECTED,
  CONNECT_ING,
  CONNECTED,
  DIS_CONNECT_ING,
}
