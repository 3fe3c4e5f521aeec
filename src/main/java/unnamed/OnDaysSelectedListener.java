/*
 * Single-method listener that hands one int day count to its implementer.
 */
package unnamed;

/**
 * 选择天数回调：0 为全部，其余为天数
 */
public interface OnDaysSelectedListener {
    void onClick(int days);
}
