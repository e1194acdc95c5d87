/*
 * Marker type that groups this app's command routers under the router library's IKWCmdValue
 * contract.
 */
package com.lorlera.customapplication.router;

import com.quarinex.component.function.router.IKWCmdValue;

public interface AppBaseRouterInterface extends IKWCmdValue {
}
