package com.galtator.core.hwservice;

/** Runs the guest's zygote number 2 in its own foreground service. */
public class HWService2 extends HWBaseService {
}
