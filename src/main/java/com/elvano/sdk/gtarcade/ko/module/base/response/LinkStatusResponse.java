/*
 * Link status reply whose JSON "data" object becomes a LinkStatus, with a serialVersionUID of its
 * own.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.LinkStatus;

public class LinkStatusResponse extends BaseResponse {

    private static final long serialVersionUID = 1032524162463983785L;

    /**
     * Null when the reply has no data object.
     */
    @JSONField(name = "data")
    private LinkStatus linkStatus;

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }
}
