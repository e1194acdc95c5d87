package com.quarinex.template.model;

import java.util.List;

/** A module that stands for several list items. */
public interface CmsSplit {
    List<CmsModel> splitList();
}
