package com.quarinex.router.facade.service;

import com.quarinex.router.facade.template.IProvider;

/**
 * {@link PathReplaceService} is used to replace the real path with your custom rule.
 *
 */
public interface PathReplaceService extends IProvider {

    /**
     * For normal path.
     *
     * @param path raw path
     */
    String forString(String path);
}
