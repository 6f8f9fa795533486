package com.galtator.core.hwservice;

/** Runs the guest's zygote number 1 in its own foreground service. */
public class HWService1 extends HWBaseService {
}
