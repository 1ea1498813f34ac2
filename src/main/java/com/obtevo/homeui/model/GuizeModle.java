package com.obtevo.homeui.model;

import com.obtevo.network.Response;

/**
 * 发帖规则(act=circle_index&op=get_release_info): value 为帖子内容的最少字数。
 * 发帖(add_theme_releaseV1)也用它, 只看 code 与 msg。
 */
public class GuizeModle extends Response {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
