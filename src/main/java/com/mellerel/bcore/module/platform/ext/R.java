package com.mellerel.bcore.module.platform.ext;

/**
* <p>Title: R</p>
* <p>Description: 资源</p>
*/  
public final class R {
	
}
