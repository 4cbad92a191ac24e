/*
 * An unbounded linked queue. Producers attach nodes at the producer end with an atomic swap, and
 * the consumer advances a stub node at the consumer end. The two ends start at one shared empty
 * node, so the queue is empty exactly when both references point to the same node. An element sits
 * in the node after the consumer stub, and polling makes that node the new stub.
 */
package app.queue;

import c8.f_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class LinkedQueue<T> implements f_2 {
   private final AtomicReference<LinkedQueue.Node<T>> consumerNode;
   private final AtomicReference<LinkedQueue.Node<T>> producerNode;

   public LinkedQueue() {
      super();
      this.producerNode = new AtomicReference<>();
      this.consumerNode = new AtomicReference<>();
      LinkedQueue.Node<T> node = new LinkedQueue.Node<>();
      this.setConsumerNode(node);
      // Both ends share this empty node, so isEmpty is true until the first offer.
      this.swapProducerNode(node);
   }

   LinkedQueue.Node<T> getConsumerNode() {
      return this.consumerNode.get();
   }

   LinkedQueue.Node<T> getProducerNode() {
      return this.producerNode.get();
   }

   LinkedQueue.Node<T> peekConsumerNode() {
      return this.consumerNode.get();
   }

   @Override
   public void clear() {
      // Polling stops at the first null, or as soon as the queue reads as empty.
      while(this.poll() != null) {
         if (this.isEmpty()) {
            return;
         }
      }

   }

   @Override
   public boolean isEmpty() {
      return this.peekConsumerNode() == this.getProducerNode();
   }

   @Override
   public boolean offer(Object value) {
      Objects.requireNonNull(value, "Null is not a valid element");
      LinkedQueue.Node node = new LinkedQueue.Node<>(value);
      // getAndSet hands each producer a distinct previous node, so several producers can offer at
      // once. The link from that previous node is set only afterwards, which leaves a short window
      // in which poll sees no next node.
      this.swapProducerNode(node).setNext(node);
      return true;
   }

   @Override
   public T poll() {
      LinkedQueue.Node<T> consumer = this.getConsumerNode();
      LinkedQueue.Node<T> next = consumer.getNext();
      if (next != null) {
         // takeValue clears the node, so the node that becomes the new stub no longer holds the
         // element.
         T value = next.takeValue();
         this.setConsumerNode(next);
         return value;
      } else if (consumer != this.getProducerNode()) {
         // A producer has swapped in its node but not linked it yet
         do {
            next = consumer.getNext();
         } while(next == null);

         T value = next.takeValue();
         this.setConsumerNode(next);
         return value;
      } else {
         return null;
      }
   }

   void setConsumerNode(LinkedQueue.Node<T> node) {
      this.consumerNode.lazySet(node);
   }

   LinkedQueue.Node<T> swapProducerNode(LinkedQueue.Node<T> node) {
      return this.producerNode.getAndSet(node);
   }

   /**
    * The AtomicReference this extends holds the link to the next node. Only the value is kept as a
    * plain field.
    */
   static final class Node<E> extends AtomicReference<LinkedQueue.Node<E>> {
      private E value;

      Node() {
      }

      Node(E value) {
         this.setValue(value);
      }

      public LinkedQueue.Node<E> getNext() {
         return this.get();
      }

      public E getValue() {
         return this.value;
      }

      public E takeValue() {
         E current = this.getValue();
         E result = current;
         if (current == null) {
            result = null;
         } else {
            this.setValue(null);
         }

         return result;
      }

      public void setNext(LinkedQueue.Node<E> node) {
         this.lazySet(node);
      }

      public void setValue(E value) {
         this.value = value;
      }
   }
}
