package im.pgy.utils;

/**
 * ToastUtils under the name some screens use.
 */
public class ToastUtil extends ToastUtils {
}
