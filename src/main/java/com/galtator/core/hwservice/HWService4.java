package com.galtator.core.hwservice;

/** Runs the guest's zygote number 4 in its own foreground service. */
public class HWService4 extends HWBaseService {
}
