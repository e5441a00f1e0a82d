/*
 * Contract through which the host pushes home info and itself into a child.
 */
package com.pelnetor.car.fragment.violation;

import com.pelnetor.car.model.violation.ViolationHomeInfo;

public interface IViolationHomeFragment {
    String KEY_VIOLATION_HOME_INFO = "car.key.VIOLATION_HOME_INFO";

    void setHomeInfo(ViolationHomeInfo info);

    void setHostFragment(ViolationFragment fragment);
}
