/*
 * Abstract bounded-int source whose companion is itself a RandomSource that hands every call to a
 * platform-supplied default.
 */
package random

import java.io.Serializable
import platform.PlatformSupport

abstract class RandomSource {
  abstract fun nextInt(bound: Int): Int

  companion object : RandomSource(), Serializable {
    internal val defaultInstance: RandomSource = PlatformSupport.implementation.defaultRandom()

    override fun nextInt(bound: Int): Int {
      return defaultInstance.nextInt(bound)
    }
  }
}
