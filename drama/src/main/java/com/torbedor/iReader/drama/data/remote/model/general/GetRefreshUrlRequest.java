/*
 * Request for the refresh URL call. It passes all eleven arguments unchanged to
 * BasePageableRequest and adds nothing of its own.
 */
package com.torbedor.iReader.drama.data.remote.model.general;

import com.torbedor.iReader.drama.data.remote.model.base.BasePageableRequest;

public class GetRefreshUrlRequest extends BasePageableRequest {

    public GetRefreshUrlRequest(String userID, Integer offset, Integer pageSize, Integer category, Integer sourceType,
                     Integer orderType, String keyword, Boolean enabled, Boolean hidden, Integer limit, String authorID) {
        super(userID, offset, pageSize, category, sourceType, orderType, keyword, enabled, hidden, limit, authorID);
    }
}
