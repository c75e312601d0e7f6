/*
 * Keeps one reusable item per list position, built on demand by the subclass through createItem
 * and handed back through recycleItem. resize picks the storage: a dense array indexed by position
 * while the count fits, or a ring of slots where positions maps each slot to the position it
 * holds, with -1 marking a free slot. getItem calls resize first, then reads either the dense slot
 * or the slot at pos modulo the array length.
 */
package com.mivorio.dev661623.app1023279;

import java.util.Arrays;

// ----- Cache of items by position; becomes a sparse, position-mapped store when item count grows large -----

public abstract class SparseItemCache<E> {

	private int[] positions;

	private E[] items;

	private int chunkSize;
	private int minSize;

	private int itemCount;

	protected SparseItemCache(int chunkSize, int minSize) {
		this.chunkSize = chunkSize;
		this.minSize = minSize;
	}

	protected abstract E createItem();

	public final void resize(int positionStart, int itemCount) {

		if (this.items == null || positionStart <= this.items.length) {
		} else {

			// Growth is rounded up to whole chunks: with chunkSize 10 and positionStart 25,
			// neededChunks is 2 and size is 30.
			int neededChunks = positionStart / this.chunkSize;

			int size = this.chunkSize * (neededChunks + 1);

			if (this.positions != null) {

				if (this.items == null || this.items.length < this.positions.length) {
					throw new IllegalStateException("positions.length > items.length");
				}

				E[] nItems = this.newItemArray(size);
				int[] nPos = new int[size];
				Arrays.fill(nPos, -1);

				for (int i = 0; i < this.positions.length; i++) {

					int pos = this.positions[i];
					if (pos == -1) {

						E e = this.items[i];
						if (e != null) {
							this.recycleItem(e);
						}
					} else {

						// Each mapped item is rehashed into the new length, so position 47 moves
						// to slot 17 when size is 30.
						int newi = pos % size;
						nItems[newi] = this.items[i];
						nPos[newi] = pos;
					}
				}

				this.items = nItems;
				this.positions = nPos;
			} else if (this.items != null) {

				E[] nItems = this.newItemArray(size);
				System.arraycopy(this.items, 0, nItems, 0, this.items.length);

				this.items = nItems;
			}
		}

		if (this.items == null) {
			// With minSize 20, a count of 15 starting at position 10 gets a dense array of 15,
			// while a count of 100 gets a sparse array of max(10, chunkSize).
			if (itemCount <= Math.max(positionStart, this.minSize)) {

				this.items = this.newItemArray(Math.max(itemCount, positionStart));
				this.positions = null;
			} else {

				positionStart = Math.max(positionStart, this.chunkSize);
				this.items = this.newItemArray(positionStart);
				this.positions = new int[positionStart];
				Arrays.fill(this.positions, -1);
			}
		} else if (this.positions == null && this.items.length < itemCount) {
			// A dense array too small for the count becomes position-mapped; slot i holds position i.
			this.positions = new int[this.items.length];
			for (int i = 0; i < this.positions.length; i++) {
				this.positions[i] = this.items[i] != null ? i : -1;
			}
		}

		this.itemCount = itemCount;
	}

	protected abstract void recycleItem(E e);

	protected abstract E[] newItemArray(int size);

	public final E getItem(int pos) {

		this.resize(this.items != null
				? this.items.length
				: this.chunkSize, this.itemCount);

		if (this.items != null) {
			if (this.items.length >= this.itemCount) {

				if (this.items[pos] == null) {
					this.items[pos] = createItem();
				}
				return this.items[pos];
			} else {

				// A slot that already holds another position's item is passed to recycleItem and
				// then reused for pos.
				int toBeReplaced = pos % this.items.length;
				if (this.items[toBeReplaced] != null) {
					if (this.positions != null && this.positions[toBeReplaced] == pos) {

					} else {

						this.recycleItem(this.items[toBeReplaced]);
					}
				} else {

					this.items[toBeReplaced] = createItem();
				}

				if (this.positions != null) {
					this.positions[toBeReplaced] = pos;
				}
				return this.items[toBeReplaced];
			}
		}
		return null;
	}
}
