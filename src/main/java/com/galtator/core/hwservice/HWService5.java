package com.galtator.core.hwservice;

/** Runs the guest's zygote number 5 in its own foreground service. */
public class HWService5 extends HWBaseService {
}
