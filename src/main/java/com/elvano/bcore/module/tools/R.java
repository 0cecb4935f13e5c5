package com.elvano.bcore.module.tools;

public final class R
{
}
