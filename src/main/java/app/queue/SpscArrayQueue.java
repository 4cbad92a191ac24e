/*
 * A bounded ring-buffer queue stored directly in an AtomicReferenceArray. A slot is free when it
 * is null. offer and poll each move their own index and publish it with lazySet. A full queue is
 * detected by finding the next slot still occupied, not by comparing indexes. The producer keeps a
 * look-ahead limit, so it checks for free slots only once every lookAheadStep offers.
 */
package app.queue;

import c8.f_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import m8.h_2;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements f_2 {
   private static final Integer MAX_LOOK_AHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
   final AtomicLong consumerIndex;
   final int mask;
   final AtomicLong producerIndex;
   long producerLookAhead;
   final int lookAheadStep;

   public SpscArrayQueue(int capacity) {
      super(h_2.a(capacity));
      // Indexes are reduced with index & mask. When the array length is a power of two, this wraps
      // like a modulo; with a length of 16, index 17 maps to slot 1.
      this.mask = this.length() - 1;
      this.producerIndex = new AtomicLong();
      this.consumerIndex = new AtomicLong();
      // For example, a capacity of 16 gives a step of 4. A capacity under 4 gives 0, so the
      // look-ahead probe reads the slot about to be written.
      this.lookAheadStep = Math.min(capacity / 4, MAX_LOOK_AHEAD_STEP.intValue());
   }

   int calcElementIndex(long index) {
      return this.mask & (int)index;
   }

   int calcOffset(long index, int mask) {
      return (int)index & mask;
   }

   E lvElement(int offset) {
      return this.get(offset);
   }

   @Override
   public void clear() {
      // The loop keeps polling until a poll returns null and the two indexes are equal.
      while(this.poll() != null || !this.isEmpty()) {
      }

   }

   @Override
   public boolean isEmpty() {
      return this.producerIndex.get() == this.consumerIndex.get();
   }

   @Override
   public boolean offer(Object value) {
      Objects.requireNonNull(value, "Null is not a valid element");
      int mask = this.mask;
      long index = this.producerIndex.get();
      int offset = this.calcOffset(index, mask);
      // The consumer frees slots in order, so if the slot lookAheadStep ahead is null, every slot
      // up to it is free. The producer then writes without checking again until it reaches that
      // index. producerLookAhead is a plain field, so offer expects one caller at a time.
      if (index >= this.producerLookAhead) {
         long lookAhead = (long)this.lookAheadStep + index;
         if (this.lvElement(this.calcOffset(lookAhead, mask)) == null) {
            this.producerLookAhead = lookAhead;
         } else if (this.lvElement(offset) != null) {
            // The slot to write is still occupied, so the queue is full and the element is not
            // stored.
            return false;
         }
      }

      // The element is stored before the index is published, so a non-null slot seen by poll
      // always holds a complete element.
      this.soElement(offset, (E)value);
      this.soProducerIndex(index + 1L);
      return true;
   }

   @Override
   public E poll() {
      long index = this.consumerIndex.get();
      int offset = this.calcElementIndex(index);
      E element = this.lvElement(offset);
      if (element == null) {
         return null;
      } else {
         this.soConsumerIndex(index + 1L);
         this.soElement(offset, null);
         return element;
      }
   }

   void soConsumerIndex(long index) {
      this.consumerIndex.lazySet(index);
   }

   void soElement(int offset, E element) {
      this.lazySet(offset, element);
   }

   void soProducerIndex(long index) {
      this.producerIndex.lazySet(index);
   }
}
