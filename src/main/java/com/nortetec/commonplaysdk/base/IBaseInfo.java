package com.nortetec.commonplaysdk.base;

/**
 * What a session tells about itself.
 */
public interface IBaseInfo {
    String getVersion();

    String getProtocolType();

    String getPadCode();
}
