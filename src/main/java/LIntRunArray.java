import java.io.Serializable;

/*
 * A class designed to store an array (list) of ever-increasing integers.
 * If the integers increase by exactly one, then they will be stored
 * as the starting value, followed by the negative of the number of
 * values added after that.
**/
class LIntRunArray implements Serializable {
	/**
	 * Values must be non-negative and ascending, because next() reads negatives as run lengths.
	 * Adding 5, 6, 7, 10 stores [5, -2, 10].
	 */
	public void add(int value)
	{
		if (mLastAddedValue + 1 == value) {
			extendRun();
		} else {
			endCurrentRun();
			startNewRun(value);
		}
		mLastAddedValue = value;
		mSize++;
	}

	public int size()
	{
		return mSize;
	}

	public int memSize()
	{
		return mArray.length;
	}

	/**
	 * A pending run is written only when it ends, so call this before iterating or the trailing
	 * run values are not returned.
	 */
	public void shrinkToFit()
	{
		endCurrentRun();
		if (mNextIndex < mArray.length) {
			setCapacity(mNextIndex);
		}
	}

	//----------------------------------

	private void extendRun()
	{
		mCurrentRunLength += 1;
	}

	private void endCurrentRun()
	{
		if (0 < mCurrentRunLength) {
			ensureCapacity(mNextIndex);
			mArray[mNextIndex++] = - mCurrentRunLength;
			mCurrentRunLength = 0;
		}
	}

	private void startNewRun(int value)
	{
		ensureCapacity(mNextIndex);
		mArray[mNextIndex++] = value;
		mCurrentRunLength = 0;
	}

	private void ensureCapacity(int size)
	{
		if (mArray.length <= size) {
			setCapacity(2 * mArray.length);
		}
	}

	private void setCapacity(int size)
	{
		if (0 == size) {
			mArray = null;
		} else if (mArray.length != size) {
			int[] array = new int[size];
			System.arraycopy(mArray, 0, array, 0, mNextIndex);
			mArray = array;
		}
	}

	/**
	 * Merges two ascending sequences. Returns null if either is empty, and stops as soon as either
	 * runs out.
	 */
	LIntRunArray intersect(LIntRunArray other)
	{
		LIterator i1 = iterator();
		LIterator i2 = other.iterator();
		if (!i1.hasNext() || !i2.hasNext()) return null;

		LIntRunArray intersection = new LIntRunArray();

		int v1 = i1.next();
		int v2 = i2.next();
		do {
			if (v1 == v2) {
				intersection.add(v1);
				if (!i1.hasNext() || !i2.hasNext()) break;
				v1 = i1.next();
				v2 = i2.next();
			} else if (v1 < v2) {
				if (!i1.hasNext()) break;
				v1 = i1.next();
			} else {
				if (!i2.hasNext()) break;
				v2 = i2.next();
			}
		} while (true);
		// Writes the pending run, so iteration returns the trailing values.
		intersection.endCurrentRun();
		return intersection;
	}

	public String toString()
	{
		int index;
		StringBuffer buffer = new StringBuffer(1000);

		buffer.append("[ ");
		for (index = 0; index < mNextIndex; index++) {
			buffer.append(mArray[index]).append(' ');
		}
		buffer.append("]");

		return buffer.toString();
	}
	//----------------------------------

	public LIterator iterator()
	{
		return new LIterator();
	}

	class LIterator {
		public LIterator()
		{
			mCurrentIndex = 0;
			mRunIndex = 0;
			mNextRunValue = kNotInARun; // -1 means not in a run
			mLastRunValue = 0;
		}

		boolean hasNext()
		{
			return mCurrentIndex < mNextIndex;
		}

		int next()
		{
			int fromArray;
			int runLength;
			int answer;

			fromArray = mArray[mCurrentIndex];
			if (0 <= fromArray) {
				answer = fromArray;
				mRunIndex = 0;
				mCurrentIndex += 1;
			} else {
				runLength = - fromArray;
				mRunIndex += 1;
				// Run values are the start value stored before the length plus the position in the
				// run: [5, -2] yields 5, 6, 7.
				answer = mArray[mCurrentIndex - 1] + mRunIndex;
				if (runLength <= mRunIndex) {
					mCurrentIndex += 1;
				}
			}
			return answer;
		}

		//----------------------------------

		private final int kNotInARun = -1;

		private int mCurrentIndex;
		private int mRunIndex;
		private int mNextRunValue;
		private int mLastRunValue;
	};

	//----------------------------------

	// If a negative value occurs in the array, the last entered number was the top of the run.
	// A positive value is the value for the next run.
	private int[] mArray = new int[32];
	private int mNextIndex = 0;
	/**
	 * With -3, no non-negative first value can extend a run.
	 */
	private int mLastAddedValue = -3;
	private int mCurrentRunLength = 0;

	private int mSize = 0;
};
