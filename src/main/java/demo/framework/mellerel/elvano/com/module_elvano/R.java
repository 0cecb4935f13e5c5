package demo.framework.mellerel.elvano.com.module_elvano;

public final class R {
}
