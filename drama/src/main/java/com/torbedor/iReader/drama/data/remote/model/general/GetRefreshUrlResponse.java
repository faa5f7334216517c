/*
 * Response for the refresh URL call; it adds nothing to BaseResponse.
 */
package com.torbedor.iReader.drama.data.remote.model.general;

import com.torbedor.iReader.drama.data.remote.model.base.BaseResponse;

public class GetRefreshUrlResponse extends BaseResponse {
}
