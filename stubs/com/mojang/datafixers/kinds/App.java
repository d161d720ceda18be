// Stand-in for DataFixerUpper's App: marker for the type constructor F applied to the type A.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
