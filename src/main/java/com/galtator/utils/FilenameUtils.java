package com.galtator.utils;

/** commons-io's FilenameUtils under the SDK's package. */
public class FilenameUtils extends org.apache.commons.io.FilenameUtils {
}
