// Stand-in for AndPermission's Action (the served 2.x has another API): the result callback.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
