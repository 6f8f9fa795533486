package com.galtator.core.hwservice;

/** Runs the guest's zygote number 3 in its own foreground service. */
public class HWService3 extends HWBaseService {
}
